/*
 * Declares a final class with no fields or methods, so it cannot be subclassed.
 */
package cn.norvevik.app;

final public class AppConstants {
}
