/*
 * Declares an empty class with no fields or behavior.
 */
package com.fenrorex.settings.entity

class HelpClassicBean
