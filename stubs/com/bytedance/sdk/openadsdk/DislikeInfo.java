// Stand-in for the CSJ/Pangle ad SDK: the reasons a user may give for disliking an ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords;

    public DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
