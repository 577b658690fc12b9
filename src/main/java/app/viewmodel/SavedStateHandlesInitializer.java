/*
 * A Kotlin Function1 that ignores its argument and returns a new SavedStateHandlesVM on every
 * call; INSTANCE is the one shared initializer.
 */
package app.viewmodel;

import androidx.lifecycle.SavedStateHandlesVM;

import kotlin.jvm.functions.Function1;

/**
 * The initializer of the app's view model, which keeps the saved-state handles: builds a new one
 * from any extras.
 */
public final class SavedStateHandlesInitializer implements Function1<Object, SavedStateHandlesVM> {
    public static final SavedStateHandlesInitializer INSTANCE = new SavedStateHandlesInitializer();

    @Override
    public SavedStateHandlesVM invoke(Object extras) {
        // The extras are never read, so null is accepted.
        return new SavedStateHandlesVM();
    }
}
