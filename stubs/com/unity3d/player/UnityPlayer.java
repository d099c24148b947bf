// Stand-in for the Unity engine's player class (Unity is not served): it holds the activity the
// game runs in, and prints each message sent to a game object and keeps it for tests to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        messages.add(message);
    }
}
