/*
 * Plain holder for one member's fields, all kept as strings exactly as given, with no parsing or
 * checks. Age, dates and numbers are strings too, so any formatting has to happen before the
 * setters are called.
 */
package liveon.does.com.sanwaliyasakhadmin.dao;

public class MemberListDAO {
    /**
     * Each field stays null until its setter runs. MemberListAdapter calls isEmpty on
     * mem_mediapath and joins the other fields into labels, so a row that is shown needs
     * mem_mediapath set.
     */
    private String memberid, membername, gendername, f_name, add1, cityname, mobno, age, occupationname, aadharno, panno, reg_date, dob, mem_mediapath;

    /**
     * memberid has no getter, so nothing in this class reads it back.
     */
    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getGendername() {
        return gendername;
    }

    public void setGendername(String gendername) {
        this.gendername = gendername;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getMobno() {
        return mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getOccupationname() {
        return occupationname;
    }

    public void setOccupationname(String occupationname) {
        this.occupationname = occupationname;
    }

    public String getAadharno() {
        return aadharno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public String getPanno() {
        return panno;
    }

    public void setPanno(String panno) {
        this.panno = panno;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMem_mediapath() {
        return mem_mediapath;
    }

    public void setMem_mediapath(String mem_mediapath) {
        this.mem_mediapath = mem_mediapath;
    }
}
