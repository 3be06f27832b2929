// Stand-in for the ad service's SDK (not served here): the reward a watched video grants.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
