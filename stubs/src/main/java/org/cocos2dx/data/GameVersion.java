// Stand-in for the Cocos game glue's GameVersion: a fastjson bean naming one game's type and version.
package org.cocos2dx.data;

public class GameVersion {
    private int gameType;
    private String gameVersion;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
