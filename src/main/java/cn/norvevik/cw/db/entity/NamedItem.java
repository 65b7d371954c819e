package cn.norvevik.cw.db.entity;

/**
 * An id with a display name, such as a choice in a spinner.
 */
public class NamedItem {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
