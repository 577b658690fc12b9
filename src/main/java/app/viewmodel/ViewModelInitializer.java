package app.viewmodel;

import androidx.lifecycle.j0_2;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer {
    public final Class a;

    public final Function1 b;

    /**
     * Every class gets the same j0_2.e factory; only the class differs.
     */
    public ViewModelInitializer(Class viewModelClass) {
        j0_2 defaultInitializer = j0_2.e;
        this.a = viewModelClass;
        this.b = defaultInitializer;
    }
}
