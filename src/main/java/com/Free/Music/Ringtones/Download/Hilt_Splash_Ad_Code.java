/*
 * Base activity class that builds a Hilt activity component on first use and injects the activity
 * once. Both constructors register a listener that calls inject as soon as a context becomes
 * available. That is before the subclass can use its injected fields. The component manager is
 * created lazily and made thread-safe with a lock. The default ViewModel factory is wrapped so
 * Hilt can supply ViewModels.
 */
package com.Free.Music.Ringtones.Download;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_Splash_Ad_Code extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * volatile is needed for double-checked locking, so other threads see a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_Splash_Ad_Code() {
        _initHiltInternal();
    }

    public final ActivityComponentManager componentManager() {
        // The first check skips the lock once the manager exists. The second check, under the
        // lock, stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    Hilt_Splash_Ad_Code(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    public GeneratedComponentManager generatedComponentManager() {
        return componentManager();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            public void onContextAvailable(Context context) {
                // Injection waits for this listener because the activity component needs a usable
                // context.
                Hilt_Splash_Ad_Code.this.inject();
            }
        });
    }

    /**
     * Subclasses may override this to supply a different manager; it is called at most once, from
     * componentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as a fallback for ViewModels that Hilt does not
        // provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag guards against injecting twice if the context listener fires more than once.
        if (!this.injected) {
            this.injected = true;
            ((Splash_Ad_Code_GeneratedInjector) generatedComponent()).injectSplash_Ad_Code(UnsafeCasts.unsafeCast(this));
        }
    }
}
