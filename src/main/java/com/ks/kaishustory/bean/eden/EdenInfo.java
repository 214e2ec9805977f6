/*
 * Holds the game paradise answer with a ResultBean payload: a game list where each game has a
 * status, type, name and question-mark flag, the user's level and star count, a reward with its
 * newly earned stars, and tip text.
 */
package com.ks.kaishustory.bean.eden;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The game paradise's data: its games, the user's level and stars, a new star reward and the star tips.
 */
public class EdenInfo extends PublicUseBean<EdenInfo.ResultBean> {

    public static class ResultBean implements Serializable {
        public List<GameListBean> gameList;
        public TaskUserBean taskUser;
        public RewardBean reward;
        public String tips;

        public static class GameListBean implements Serializable {
            public int gameStatus;
            public int gameType;
            public String gameName;
            public boolean displayQuestionMark;
        }

        public static class TaskUserBean implements Serializable {
            public int level;
            public int starCount;
        }

        /**
         * The reward's star count is kept apart from taskUser.starCount.
         */
        public static class RewardBean implements Serializable {
            public int star;
        }
    }
}
