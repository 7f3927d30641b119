// Stand-in for React Native's bridge Arguments (React Native can't run here): makes the maps sent to JS.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
