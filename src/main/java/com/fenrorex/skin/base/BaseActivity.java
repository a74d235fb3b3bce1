package com.fenrorex.skin.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the skinnable screens. The settings screens use nothing of it beyond an ordinary
 * activity's life cycle.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
