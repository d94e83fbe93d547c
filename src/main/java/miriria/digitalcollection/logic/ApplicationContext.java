/*
 * Custom Android Application subclass that adds no behaviour of its own.
 */
package miriria.digitalcollection.logic;

import android.app.Application;

public class ApplicationContext extends Application {

}
