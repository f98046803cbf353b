// Stand-in for the Unity engine's activity, which a built game supplies.
package com.unity3d.player;

public class UnityPlayerActivity extends android.app.Activity {
}
