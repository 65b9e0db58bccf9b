/*
 * Carries one point event: an id, type and status code plus x and y coordinates, all set by its
 * single constructor.
 */
package tv.ixsario.appstore.model;

public class XCPointEvent {

	public int id;
	public int type;
	public int status;
	
	public int x;
	public int y;
	
	public XCPointEvent(int id, int type, int status, int x, int y){
		this.id = id;
		this.type = type;
		this.status = status;
		this.x = x;
		this.y = y;
	}
	
}
