/*
 * Plain holder for name, holine, address, logo and info strings; toString lists all five on one
 * line.
 */
package cn.norvevik.cw.db.entity;

public class AboutInfo {

    public String name;
    public String holine;
    public String address;
    public String logo;
    public String info;

    @Override
    public String toString() {
        return "About [name=" + name + ", holine=" + holine + ", address="
                + address + ", logo=" + logo + ", info=" + info + "]";
    }

}
