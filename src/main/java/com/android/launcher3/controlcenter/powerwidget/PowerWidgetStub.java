/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.launcher3.controlcenter.powerwidget;

class PowerWidgetStub {
}
