package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Serializes toggle requests. At most one applyState call is pending at a time. Clicks that arrive
 * meanwhile fold into one deferred request, which is replayed when handleStateChange sees a
 * settled state.
 */
public abstract class ToggleStateTracker {
    /** Toggle states shared by the tracker and its subclasses. */
    static final int WIDGET_STATE_ENABLED = 1;
    static final int WIDGET_STATE_DISABLED = 2;
    static final int WIDGET_STATE_TURNING_ON = 3;
    static final int WIDGET_STATE_TURNING_OFF = 4;
    static final int WIDGET_STATE_TRANSITION = 5;
    static final int WIDGET_STATE_UNKNOWN = 6;

    private boolean pending = false;
    private Boolean intendedState = null;
    Boolean currentState = null;
    private boolean deferred = false;

    /**
     * Called when information relevant to the toggle's state is received.
     * @param context application context
     * @param intent intent with some state information in it
     */
    public abstract void onReceive(Context context, Intent intent);

    /**
     * Determines the actual state of the toggle. Must return one of the
     * WIDGET_STATE_* values.
     * @param context application context
     * @return WIDGET_STATE_* value
     */
    public abstract int queryState(Context context);

    /**
     * Tracks state changes and applies them at the appropriate times to avoid
     * kicking off concurrent toggle attempts.
     * @param context application context
     */
    public void updateState(Context context) {
    	// getState never returns TURNING_ON, TURNING_OFF or UNKNOWN, so the three cases below
    	// cover every value.
    	int state = getState(context);
        boolean newState = false;
        // Switch to the opposite of the current state.
        switch (state) {
            case WIDGET_STATE_ENABLED:
                newState = false;
                break;
            case WIDGET_STATE_DISABLED:
                newState = true;
                break;
            case WIDGET_STATE_TRANSITION:
            	// In a transition this flips the last requested state. Before any request
            	// currentState is null, so the request is to turn off.
            	newState = currentState != null && !currentState;
                break;
        }
        // Recorded before applying so that a deferred replay uses the latest click. Two clicks
        // during one pending change end on the state already intended.
        currentState = newState;

        // If no command is pending, apply the state change directly;
        // otherwise defer it until the pending one has settled.
        if (pending) {
            deferred = true;
        } else {
            pending = true;
            applyState(context, newState);
        }
    }

    /**
     * Called by the subclass after a broadcast or query to notify the tracker
     * of a state change.
     * @param context application context
     * @param newState one of the states defined above
     */
    protected final void handleStateChange(Context context, int newState) {
        // Only a settled report (ENABLED or DISABLED) arriving while pending can trigger the
        // replay. TURNING_* keep pending set. UNKNOWN changes neither pending nor intendedState.
        boolean wasPending = pending;
        switch (newState) {
            case WIDGET_STATE_ENABLED:
                pending = false;
                intendedState = true;
                break;
            case WIDGET_STATE_DISABLED:
                pending = false;
                intendedState = false;
                break;
            case WIDGET_STATE_TURNING_ON:
            	pending = true;
            	intendedState = false;
            	break;
        	case WIDGET_STATE_TURNING_OFF:
                pending = true;
                intendedState = true;
                break;
        }

        // If we've received a deferred state change and we either haven't
        // received a settling broadcast or the settled state does not match
        // the intended state, go ahead and apply the current state.
        if (wasPending && !pending && deferred) {
            Log.v("StateTracker", "processing deferred state change");
            // No replay is needed when the last click asks for the state the system has just
            // reached.
            if (intendedState != null && currentState != null &&
                    currentState.equals(intendedState)) {
                Log.v("StateTracker", "... but intended state matches, so no changes.");
            } else if (currentState != null) {
                // pending is set before applyState so that clicks during the replay are deferred
                // again.
                pending = true;
                applyState(context, currentState);
            }
            // Cleared on every path. With a null currentState the deferred request is dropped.
            deferred = false;
        }
    }

    /**
     * Actually toggles the state.
     * @param context
     * @param desiredState
     */
    protected abstract void applyState(Context context, boolean desiredState);

    /**
     * Returns whether the toggle was last set on.
     * @return current state
     */
    public final boolean isOn() {
        // Reflects the last requested state, not the system's. It is false before any toggle.
        return currentState != null && currentState;
    }

    /**
     * Returns the state, with turning and unknown states reported as a transition.
     * @return current state
     */
    public final int getState(Context context) {
    	// TURNING_ON, TURNING_OFF, UNKNOWN and any unlisted value all collapse to TRANSITION.
    	int state = queryState(context);
        switch (state) {
            case WIDGET_STATE_ENABLED:
                return WIDGET_STATE_ENABLED;
            case WIDGET_STATE_DISABLED:
                return WIDGET_STATE_DISABLED;
            default:
        		return WIDGET_STATE_TRANSITION;
        }
    }
}
