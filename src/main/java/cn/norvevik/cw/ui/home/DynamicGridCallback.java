/*
 * Single-method callback interface, declaring execute with no arguments and no result.
 */
package cn.norvevik.cw.ui.home;

public interface DynamicGridCallback {
	
	public void execute();
}
