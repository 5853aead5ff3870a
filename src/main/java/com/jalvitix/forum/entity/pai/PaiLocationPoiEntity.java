/*
 * Mirrors the reverse-geocoding response as nested classes: status at the top, then result with a
 * formatted address and a list of nearby points of interest, each with a name, address and
 * coordinate point. Setters fill the tree level by level and getters read it back without any
 * checks.
 */
package com.jalvitix.forum.entity.pai;

import java.util.List;

/**
 * 百度逆地理编码（geocoder v2, pois=1）的结果，status 0 为成功
 */
public class PaiLocationPoiEntity {

    private int status;
    /**
     * Null when no result object was set, so check status and null before calling getResult().
     */
    private ResultEntity result;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String formatted_address;
        /**
         * pois stays null if absent; each entry is one nearby place.
         */
        private List<PoisEntity> pois;

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public List<PoisEntity> getPois() {
            return pois;
        }

        public static class PoisEntity {

            private String name;
            private String addr;
            private PointEntity point;

            public void setName(String name) {
                this.name = name;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public void setPoint(PointEntity point) {
                this.point = point;
            }

            public String getName() {
                return name;
            }

            public String getAddr() {
                return addr;
            }

            public PointEntity getPoint() {
                return point;
            }

            /**
             * 地点的坐标：x 经度，y 纬度
             */
            public static class PointEntity {

                /**
                 * Doubles keep the coordinate precision; Pai_PublishEntity stores longitude and
                 * latitude as Strings, so values must be converted when copied across.
                 */
                private double x;
                private double y;

                public void setX(double x) {
                    this.x = x;
                }

                public void setY(double y) {
                    this.y = y;
                }

                public double getX() {
                    return x;
                }

                public double getY() {
                    return y;
                }
            }
        }
    }
}
