/*
 * Base application class that holds the Hilt application component and injects the application
 * once. The component is built from a supplier only when generatedComponent is first called.
 * onCreate injects before calling super.onCreate, so injected fields are set before the rest of
 * startup runs.
 */
package com.Free.Music.Ringtones.Download;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SampleApplication extends Application implements GeneratedComponentManager {
    /**
     * The supplier builds the singleton component with this application as its context module; the
     * manager calls it when the component is first needed.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        public Object get() {
            return DaggerSampleApplication_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(Hilt_SampleApplication.this)).build();
        }
    });
    private boolean injected = false;

    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    public GeneratedComponentManager generatedComponentManager() {
        return componentManager();
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void hiltInternalInject() {
        // The injected flag makes repeated calls do nothing, so fields are injected only once.
        if (!this.injected) {
            this.injected = true;
            ((SampleApplication_GeneratedInjector) generatedComponent()).injectSampleApplication(UnsafeCasts.unsafeCast(this));
        }
    }

    public void onCreate() {
        hiltInternalInject();
        super.onCreate();
    }
}
