/*
 * Declares an empty class with no fields or methods.
 */
package fram.drm.byzr.com.douruimi.model;

public class TestModel {
}
