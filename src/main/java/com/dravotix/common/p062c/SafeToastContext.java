/*
 * Wraps a context so that adding a window view through its application context cannot throw out of
 * addView. getApplicationContext hands out a SafeAppContext around the real application context.
 * That wrapper answers requests for the "window" service with a SafeWindowManager around the real
 * manager, and passes every other service request to the wrapped context. SafeWindowManager
 * forwards each call unchanged except addView, which catches whatever the real manager throws. The
 * toast given to the constructor and the listener field belong to the outer instance, and the
 * inner classes read them through it.
 */
package com.dravotix.common.p062c;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

public final class SafeToastContext extends ContextWrapper {
    private BadTokenListener badTokenListener;
    private Toast toast;

    public SafeToastContext(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public final Context getApplicationContext() {
        // A fresh wrapper is built on each call around the base context's application context. The
        // safe window manager is therefore reached through getApplicationContext, not through this
        // context's own getSystemService, which is inherited unchanged.
        return new SafeAppContext(this, getBaseContext().getApplicationContext(), (byte) 0);
    }

    final class SafeAppContext extends ContextWrapper {
        /* synthetic */ SafeAppContext(SafeToastContext safeToastContext, Context context, byte b) {
            // The outer instance and the byte are ignored; construction goes straight to the
            // private constructor.
            this(context);
        }

        private SafeAppContext(Context context) {
            super(context);
        }

        @Override // android.content.ContextWrapper, android.content.Context
        public final Object getSystemService(String serviceName) {
            // Only the exact name "window" is intercepted. The real manager is fetched from the
            // base context on every request and wrapped anew.
            if ("window".equals(serviceName)) {
                SafeToastContext unused = SafeToastContext.this;
                return new SafeWindowManager(SafeToastContext.this, (WindowManager) getBaseContext().getSystemService(serviceName), (byte) 0);
            }
            return super.getSystemService(serviceName);
        }
    }

    final class SafeWindowManager implements WindowManager {
        private final WindowManager windowManager;

        /* synthetic */ SafeWindowManager(SafeToastContext safeToastContext, WindowManager windowManager, byte b) {
            // The outer instance and the byte are ignored; only the real manager is kept.
            this(windowManager);
        }

        private SafeWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override // android.view.ViewManager
        public final void addView(View view, ViewGroup.LayoutParams params) {
            // Any Throwable from the real addView ends in one of these catches, the bad-token case
            // included, so the caller always sees a normal return.
            try {
                this.windowManager.addView(view, params);
            } catch (BadTokenException e) {
                e.getMessage();
                if (SafeToastContext.this.badTokenListener != null) {
                    BadTokenListener listener = SafeToastContext.this.badTokenListener;
                    Toast failedToast = SafeToastContext.this.toast;
                }
            } catch (Throwable th) {
            }
        }

        @Override // android.view.ViewManager
        public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            // The remaining methods forward unchanged, so their exceptions still reach the caller.
            this.windowManager.updateViewLayout(view, params);
        }

        @Override // android.view.ViewManager
        public final void removeView(View view) {
            this.windowManager.removeView(view);
        }

        @Override // android.view.WindowManager
        public final Display getDefaultDisplay() {
            return this.windowManager.getDefaultDisplay();
        }

        @Override // android.view.WindowManager
        public final void removeViewImmediate(View view) {
            this.windowManager.removeViewImmediate(view);
        }

        @Override // android.view.WindowManager
        public final void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            this.windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override // android.view.WindowManager
        public final android.graphics.Region getCurrentImeTouchRegion() {
            return this.windowManager.getCurrentImeTouchRegion();
        }
    }
}
