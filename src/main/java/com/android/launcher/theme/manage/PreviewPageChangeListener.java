/*
 * Receives page events from ThemeDetailsActivity's viewPager and acts on the activity's
 * pageIndicator and viewPager fields directly. A selection updates the indicator, each scroll step
 * clears focus, and the idle state asks for focus again. Every callback also writes a log line.
 */
package com.android.launcher.theme.manage;

import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Keeps the details pager's page indicator in sync and moves focus off the pager while it scrolls.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener
{
  PreviewPageChangeListener( final ThemeDetailsActivity activity )
  {
    super( );
    this.activity = activity;
  }

  @Override
  public void onPageSelected( final int pos )
  {
    // The indicator may be null, and then only the log line runs.
    if ( null != activity.pageIndicator )
    {
      // Reads the pager's current item instead of pos; both name the selected page.
      activity.pageIndicator.setActiveMarker( activity.viewPager.getCurrentItem( ) );
    }

    Log.e( ThemeDetailsActivity.TAG, "onPageSelected" );
  }

  @Override
  public void onPageScrolled( final int pos, 
                              final float positionOffset,
                              final int positionOffsetPixels )
  {
    Log.e( ThemeDetailsActivity.TAG, "onPageScrolled" );
    // Skipped when the pager field is null.
    if ( null != activity.viewPager )
    {
      activity.viewPager.clearFocus( );
    }
  }

  @Override
  public void onPageScrollStateChanged( final int state )
  {
    // onPageScrolled clears focus on every scroll step, so focus returns only once scrolling has
    // fully stopped.
    if ( state == ViewPager.SCROLL_STATE_IDLE )
    {
      activity.viewPager.requestFocus();
    }

    Log.d( ThemeDetailsActivity.TAG, "onPageScrollStateChanged arg0 = " + state );
  }
  /**
   * Read on every callback rather than copied, so the listener sees the activity's current fields.
   */
  final private ThemeDetailsActivity activity;
}
