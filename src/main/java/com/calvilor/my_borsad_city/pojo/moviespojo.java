/*
 * Holds eleven String values as a plain data object. Each setter stores its argument as given,
 * with no check, trimming or conversion, and every field reads null until it is set.
 */
package com.calvilor.my_borsad_city.pojo;

public class moviespojo {
    /**
     * id has a setter but no getter, so other code cannot read it back through this class; the
     * other ten fields have both.
     */
    private String id, cinemaname, address, mobile, moviename, poster, screen1, screen2, screen3, screen4, image;

    public void setId(String id) {
        this.id = id;
    }

    public String getCinemaname() {
        return cinemaname;
    }

    public void setCinemaname(String cinemaname) {
        this.cinemaname = cinemaname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoviename() {
        return moviename;
    }

    public void setMoviename(String moviename) {
        this.moviename = moviename;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getScreen1() {
        return screen1;
    }

    /**
     * The four screen fields are separate values; nothing here requires them to be filled in order
     * or links them.
     */
    public void setScreen1(String screen1) {
        this.screen1 = screen1;
    }

    public String getScreen2() {
        return screen2;
    }

    public void setScreen2(String screen2) {
        this.screen2 = screen2;
    }

    public String getScreen3() {
        return screen3;
    }

    public void setScreen3(String screen3) {
        this.screen3 = screen3;
    }

    public String getScreen4() {
        return screen4;
    }

    public void setScreen4(String screen4) {
        this.screen4 = screen4;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
