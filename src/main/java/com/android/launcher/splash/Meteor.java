/*
 * Mutable record for one splash meteor. It holds its start point as fractions of screen size, a
 * time window in milliseconds with fade-in and fade-out lengths, its drawable id, and its speed in
 * screen widths per millisecond.
 */
package com.android.launcher.splash;

public class Meteor {

	public float positionX;
	public float positionY;
	public long startTime;
	public long endTime;
	public long emergeTime;
	public long dismissTime;
	/**
	 * Direction of travel; at 45 degrees tan is 1, so the vertical step equals the horizontal step
	 * in pixels.
	 */
	public double angle = Math.PI / 4;
	public int resId;
	public float speed;
	

	public Meteor(float positionX, float positionY, long startTime, long endTime,
			long emergeTime, long dismissTime, int resId, float speed) {
		this.positionX = positionX;
		this.positionY = positionY;
		this.startTime = startTime;
		this.endTime = endTime;
		this.emergeTime = emergeTime;
		this.dismissTime = dismissTime;
		this.resId = resId;
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "Meteor [x=" + positionX + ", y=" + positionY + ", startTime="
				+ startTime + ", endTime=" + endTime + ", emergeTime="
				+ emergeTime + ", dismissTime=" + dismissTime + ", angle="
				+ angle + ", resid=" + resId +", speed=" + speed +"]";
	}

}
