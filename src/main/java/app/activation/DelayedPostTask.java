/*
 * Timer task that posts a TimerCallback carrying itself to the stored Handler, so the work runs on
 * that handler's thread rather than the timer's; mode 0 picks one callback code, every other mode
 * the other.
 */
package app.activation;

import android.os.Handler;

import java.util.TimerTask;

import app.timer.TimerCallback;

public final class DelayedPostTask extends TimerTask
{
	public final Handler handler;
	public final Object target;
	public final int mode;	

	public DelayedPostTask(Object target, Handler handler, int mode)
	{
		this.mode = mode;
		this.target = target;
		this.handler = handler;
	}

	@Override
	public final void run() {
	
		switch( mode ) {
		
		case 0:
			this.handler.post( new TimerCallback(14, this) );
			break;
		
		default:
			this.handler.post( new TimerCallback(15, this) );
			break;
		}
	}
}
