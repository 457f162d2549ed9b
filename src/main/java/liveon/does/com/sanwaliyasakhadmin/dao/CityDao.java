/*
 * Plain holder for a city's id and display name, both kept as strings and both null until set.
 */
package liveon.does.com.sanwaliyasakhadmin.dao;

public class CityDao {
    private String cityid, cityname;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
