package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward; the game reads nothing from it.
 */
public class RewardItem {
}
