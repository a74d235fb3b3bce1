package com.fenrorex.universal.dagger.component;

/**
 * What the application offers the screens when they build their presenters.
 */
public class AppComponent {
}
