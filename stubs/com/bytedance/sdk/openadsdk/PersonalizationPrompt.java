// Stand-in for the CSJ/Pangle ad SDK: the personalisation prompt of a dislike dialog (the stand-in has none to give).
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
