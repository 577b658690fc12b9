package app.viewmodel;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer {
    public final Class modelClass;

    public final Function1 initializer;

    /**
     * Every class gets the same SavedStateHandlesInitializer; only the class differs.
     */
    public ViewModelInitializer(Class viewModelClass) {
        this.modelClass = viewModelClass;
        this.initializer = SavedStateHandlesInitializer.INSTANCE;
    }
}
