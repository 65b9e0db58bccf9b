/*
 * Category tree node: list holds child categories, and toString returns name for display.
 */
package tv.ixsario.appstore.model;

public class AppCatgoryItem {
	public boolean isExpand;
	public int id;
	public int parentId;
	public int status;
	public String name;
	public String note;
	public AppCatgoryItem[] list;
	@Override
	public String toString() {
		return name;
	}
	
}
