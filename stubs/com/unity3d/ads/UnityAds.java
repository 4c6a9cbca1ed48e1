package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Unity Ads; no ad server is reached. Asking whether a placement is ready starts its
 * load when it is not: the load fails when the game id or the placement id is empty or missing,
 * else the placement becomes ready. A shown placement plays to the end (start, finish COMPLETED)
 * and must load again before the next show. Every event is posted to the main looper and heard by
 * every listener added when it runs.
 */
public class UnityAds {
    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {INVALID_ARGUMENT}

    private static String gameId;
    private static final Set<String> ready = new HashSet<>();
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void initialize(Activity activity, String id, boolean testMode) {
        gameId = id;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(final String placementId) {
        if (ready.contains(placementId)) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean valid = gameId != null && !gameId.isEmpty() && placementId != null && !placementId.isEmpty();
                if (valid) {
                    ready.add(placementId);
                }
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    if (valid) {
                        listener.onUnityAdsReady(placementId);
                    } else {
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no game id or placement id");
                    }
                }
            }
        });
        return false;
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsStart(placementId);
                }
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
