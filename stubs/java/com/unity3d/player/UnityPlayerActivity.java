// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity (from the Unity export): the Activity the game runs in.
// Here it is a plain Activity; UMainActivity overrides and super-calls its lifecycle methods.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
