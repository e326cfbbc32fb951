/*
 * Delivers a repeating tick on the given looper: each message calls the TickListener's onTick and,
 * while running is true, posts another empty message 0 after delayMillis. stop removes pending
 * messages and sets running false and idle true.
 */
package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TouchTimeHandler extends Handler
{
   private TickListener tickListener;
   boolean  running;
   boolean  idle;
   long     delayMillis;

   public TouchTimeHandler(Looper mainLooper, TickListener tickListener)
   {
      super(mainLooper);
      this.tickListener = tickListener;
      idle = true;
      running = false;
   }


   public final void stop()
   {
      // 先把消息清空,然后状为正常
      while(hasMessages(0))
         removeMessages(0);
      running = false;
      idle = true;
   }

   @Override
   public final void handleMessage(Message message)
   {
      // Read into a local once, so the null check and the call use the same reference.
      TickListener tickListener = this.tickListener;

      if (null != tickListener)
      {
         tickListener.onTick();
      }

      if (running)
         sendEmptyMessageDelayed(0, delayMillis);
   }


   public static interface TickListener
   {
      // 每个时间间隔调用
      void onTick();
   }
}
