/*
 * Holds twenty String values as a plain data object, with one getter and one setter per field and
 * no other logic. Setters store values as given, with no check, trimming or conversion, so null
 * and empty strings stay apart. Every field reads null until it is set.
 */
package com.calvilor.my_borsad_city;

public class sin {
    /**
     * Field names keep their spelling, and each accessor pair is named after its field, so
     * renaming a field means renaming its getter and setter too.
     */
    private String city, name, email, discription, pname, mobile, price, term, image, id, arrive, depart, stoptime, monday, tusday, wensday, thusday, friday, seterday, sunday;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    /**
     * pname is a separate value from name; setting one leaves the other unchanged.
     */
    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * price is kept as text, so comparing or summing prices needs a conversion first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * arrive, depart and stoptime are plain text; nothing here parses them as times, so any
     * ordering or arithmetic on them must parse them first.
     */
    public String getArrive() {
        return arrive;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    /**
     * The seven day fields from monday to sunday are independent values; nothing here requires all
     * seven to be set or relates them.
     */
    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTusday() {
        return tusday;
    }

    public void setTusday(String tusday) {
        this.tusday = tusday;
    }

    public String getWensday() {
        return wensday;
    }

    public void setWensday(String wensday) {
        this.wensday = wensday;
    }

    public String getThusday() {
        return thusday;
    }

    public void setThusday(String thusday) {
        this.thusday = thusday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSeterday() {
        return seterday;
    }

    public void setSeterday(String seterday) {
        this.seterday = seterday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }
}
