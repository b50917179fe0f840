/*
 * Stand-in for Pangle's DislikeInfo (CSJ ad SDK): the reasons a user may give for disliking an
 * ad (filter words, here plain strings).
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<String> filterWords;

    DislikeInfo(List<String> filterWords) {
        this.filterWords = filterWords;
    }

    public List<String> getFilterWords() {
        return filterWords;
    }
}
