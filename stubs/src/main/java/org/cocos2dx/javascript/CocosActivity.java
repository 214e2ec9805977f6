// Stand-in for the Cocos2d-x game activity: no game engine; started only where declared, then closes at once.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Both launchers put the game type and whether the call came from portrait into the intent as
 * extras, under the two keys.
 */
public class CocosActivity extends Activity {
    public static final String KEY_GAME_TYPE = "gameType";
    public static final String KEY_FROM_PORTRAIT = "fromPortrait";

    public static void show(Context context, int gameType) {
        start(context, gameType, false);
    }

    public static void showFromPortrait(Context context, int gameType) {
        start(context, gameType, true);
    }

    private static void start(Context context, int gameType, boolean fromPortrait) {
        Intent intent = new Intent(context, CocosActivity.class)
                .putExtra(KEY_GAME_TYPE, gameType)
                .putExtra(KEY_FROM_PORTRAIT, fromPortrait);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
