/*
 * Builds an InitializerViewModelFactory from two initializers and checks both outcomes of create:
 * a new SavedStateHandlesVM on every call for a class that has an initializer, and an
 * IllegalArgumentException whose message names the class for String, which has none.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import org.junit.Test;

/**
 * The factory builds the model of a class through that class's initializer, and refuses a class
 * that has none.
 */
public class InitializerViewModelFactoryTest {

    @Test
    public void buildsTheModelOfAClassWithAnInitializerAndRefusesOthers() {
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new ViewModelInitializer(SavedStateHandlesVM.class), new ViewModelInitializer(ViewModel.class));

        ViewModel model = factory.create(SavedStateHandlesVM.class, new MutableCreationExtras());
        assertTrue(model instanceof SavedStateHandlesVM);
        // A second create for the same class must return another object, so the factory builds a
        // model on each call rather than returning the first one again.
        assertNotSame(model, factory.create(SavedStateHandlesVM.class, new MutableCreationExtras()));

        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> factory.create(String.class, new MutableCreationExtras()));
        assertEquals("No initializer set for given class java.lang.String", refused.getMessage());
    }
}
