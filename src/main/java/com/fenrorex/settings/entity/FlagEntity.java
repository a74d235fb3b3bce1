package com.fenrorex.settings.entity;

/**
 * A language's flag, as RecordSettingAdapter keeps them.
 */
public class FlagEntity {
}
