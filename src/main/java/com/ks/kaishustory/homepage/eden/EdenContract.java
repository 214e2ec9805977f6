package com.ks.kaishustory.homepage.eden;

import com.ks.kaishustory.bean.eden.EdenInfo;

import java.util.List;

/**
 * @description {@link EdenFragment}的Contract
 */

public interface EdenContract {

	/**
	 * View half of the Eden screen. EdenFragment implements it, and EdenPresenter drives it.
	 */
	interface View {

		/**
		 * 添加 Header,只是此处的高度不同
		 * @param isEven 游戏数量是否为偶数
		 */
		void addHeader(boolean isEven);

		/**
		 * 隐藏加载进度条
		 */
		void hideLoading();

		/**
		 * 显示通用的提示信息
		 * @param tips 要显示的提示信息
		 */
		void showCommonTipsInfo(String tips);

		/**
		 * 显示游戏说明信息
		 * @param title 标题
		 * @param content 内容
		 */
		void showGameTipsInfo(String title, String content);


		/**
		 * 显示游戏列表
		 * @param games 游戏列表
		 */
		void showGames(List<EdenInfo.ResultBean.GameListBean> games);

		/**
		 * 显示加载进度条
		 */
		void showLoading();

		/**
		 * 显示星星奖励提示
		 * @param star 奖励星星数
		 */
		void showStarRewardTipsInfo(int star);

		/**
		 * 显示用户等级
		 * @param level 等级字符串
		 */
		void showUserLevel(String level);

		/**
		 * 显示用户头像
		 * @param url 头像链接
		 */
		void showUserPortrait(String url);

		/**
		 * 显示用户总星数
		 * @param star 星星数
		 */
		void showUserStar(String star);


		/**
		 * 更新游戏列表
		 * @param games 更新的游戏列表
		 */
		void updateGames(List<EdenInfo.ResultBean.GameListBean> games);
	}


	/**
	 * Presenter half. The fragment calls loadEdenInfo on every resume and on every change to
	 * visible, so it must cope with repeated calls. releaseResource is called from onDestroyView.
	 */
	interface Presenter {

		/**
		 * 加载艾登乐园相关的所有信息，包括游戏列表，用户信息等等
		 */
		void loadEdenInfo();

		/**
		 * 释放 Presenter 占有的资源
		 */
		void releaseResource();


		/**
		 * 显示星星说明信息
		 */
		void showGameTipsInfo();
	}

}
