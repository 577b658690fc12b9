package androidx.lifecycle;

import app.viewmodel.DefaultCreationExtras;

/**
 * A factory of view models: builds the model of the class from the extras.
 */
public interface q0_2 {
    ViewModel g(Class modelClass, DefaultCreationExtras extras);
}
