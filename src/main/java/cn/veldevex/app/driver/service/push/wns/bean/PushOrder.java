/*
 * Models a pushed order message as three nested levels: PushOrder holds the envelope fields,
 * SeqOrderBean pairs a seq number with one OrderBean, and OrderBean holds the order's places,
 * people, status and fee details. Reaching the order means walking getSeqOrder().getOrder(), and
 * either step can return null because neither reference is set by default. All accessors are plain
 * field reads and writes. Some money fields are Strings while others are doubles, so callers must
 * parse or format each field as its type requires.
 */
package cn.veldevex.app.driver.service.push.wns.bean;

public class PushOrder {
    /**
     * messageId is a String kept as given; nothing here checks it for null or duplicates.
     */
    private String messageId;
    private int orderMode;
    /**
     * order_type at the envelope level is separate from OrderBean.orderType, and nothing keeps the
     * two in step.
     */
    private int order_type;
    /**
     * Null until setSeqOrder is called, so getSeqOrder may return null.
     */
    private SeqOrderBean seqOrder;
    /**
     * timestamp is an int, so it holds at most 2147483647 and a larger value cannot be stored in
     * this field.
     */
    private int timestamp;
    private int type;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public SeqOrderBean getSeqOrder() {
        return seqOrder;
    }

    public void setSeqOrder(SeqOrderBean seqOrder) {
        this.seqOrder = seqOrder;
    }

    /**
     * SeqOrderBean is a static nested class, so it can be created without a PushOrder instance.
     * Its seq and order fields are independent of each other.
     */
    public static class SeqOrderBean {
        private int seq;
        private OrderBean order;

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * OrderBean mixes primitive fields, which default to zero, with boxed and String fields,
         * which default to null.
         */
        public static class OrderBean {
            private String destAddress;
            private double destLatitude;
            private double destLongtitude;
            private int exceedTime;
            /**
             * orderId is a long here, wide enough for ids beyond the int range.
             */
            private long orderId;
            private int orderMode;
            private int orderType;
            private double otherFee;
            private String ownerPhone;
            private int paymentStatus;
            private int status;
            private String startAddress;
            /**
             * totalCost is stored as a String, unlike startCost, distanceCost and timeCost, so it
             * is neither summed from them nor checked against them here.
             */
            private String totalCost;
            private String walkerPhone;
            private double startCost;
            /**
             * handleTime is a boxed Long and may be null, while the other times and counts here
             * are primitives.
             */
            private Long handleTime;
            private double startLatitude;
            private double startLongtitude;
            private double distanceCost;
            private String discount; //折扣 八折八折
            private String distance; //里程显示
            private String plateNum;
            private double timeCost;
            private int waitFee;
            private double timeFee;
            /**
             * reCal, walkerName and payable are strings passed through unchanged.
             */
            private String reCal;
            private String walkerName;
            private String payable;

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            /**
             * Returns the primitive startCost boxed, so the result is never null.
             */
            public Double getStartCost() {
                return startCost;
            }

            /**
             * Unboxes its argument into the primitive field, so passing null throws
             * NullPointerException. The double overload below stores the same field.
             */
            public void setStartCost(Double startCost) {
                this.startCost = startCost;
            }

            /**
             * May return null when no handle time was set, so unboxing the result needs a check.
             */
            public Long getHandleTime() {
                return handleTime;
            }

            public void setHandleTime(Long handleTime) {
                this.handleTime = handleTime;
            }

            public String getWalkerPhone() {
                return walkerPhone;
            }

            public void setWalkerPhone(String walkerPhone) {
                this.walkerPhone = walkerPhone;
            }

            public double getTimeFee() {
                return timeFee;
            }

            public double getOtherFee() {
                return otherFee;
            }

            public String getOwnerPhone() {
                return ownerPhone;
            }

            public void setOwnerPhone(String ownerPhone) {
                this.ownerPhone = ownerPhone;
            }

            public String getReCal() {
                return reCal;
            }

            public void setReCal(String reCal) {
                this.reCal = reCal;
            }

            public String getWalkerName() {
                return walkerName;
            }

            public void setWalkerName(String walkerName) {
                this.walkerName = walkerName;
            }

            public String getDestAddress() {
                return destAddress;
            }

            public void setDestAddress(String destAddress) {
                this.destAddress = destAddress;
            }

            public double getDestLatitude() {
                return destLatitude;
            }

            public void setDestLatitude(double destLatitude) {
                this.destLatitude = destLatitude;
            }

            public double getDestLongtitude() {
                return destLongtitude;
            }

            public void setDestLongtitude(double destLongtitude) {
                this.destLongtitude = destLongtitude;
            }

            public int getExceedTime() {
                return exceedTime;
            }

            public void setExceedTime(int exceedTime) {
                this.exceedTime = exceedTime;
            }

            public long getOrderId() {
                return orderId;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            public int getOrderMode() {
                return orderMode;
            }

            public void setOrderMode(int orderMode) {
                this.orderMode = orderMode;
            }

            public String getPayable() {
                return payable;
            }

            public int getPaymentStatus() {
                return paymentStatus;
            }

            public void setPaymentStatus(int paymentStatus) {
                this.paymentStatus = paymentStatus;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * One of two setDistanceCost overloads: a primitive argument selects this one, and
             * both write the same field.
             */
            public void setDistanceCost(double distanceCost) {
                this.distanceCost = distanceCost;
            }

            public String getStartAddress() {
                return startAddress;
            }

            public void setStartAddress(String startAddress) {
                this.startAddress = startAddress;
            }

            public String getTotalCost() {
                return totalCost;
            }

            public double getStartLatitude() {
                return startLatitude;
            }

            public void setStartLatitude(double startLatitude) {
                this.startLatitude = startLatitude;
            }

            public double getStartLongtitude() {
                return startLongtitude;
            }

            public void setStartLongtitude(double startLongtitude) {
                this.startLongtitude = startLongtitude;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            /**
             * Boxes the primitive distanceCost, so the returned Double is never null.
             */
            public Double getDistanceCost() {
                return distanceCost;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getPlateNum() {
                return plateNum;
            }

            public void setPlateNum(String plateNum) {
                this.plateNum = plateNum;
            }

            public int getWaitFee() {
                return waitFee;
            }

            public void setWaitFee(int waitFee) {
                this.waitFee = waitFee;
            }

            public double getTimeCost() {
                return timeCost;
            }

            public void setTimeCost(double timeCost) {
                this.timeCost = timeCost;
            }

            /**
             * Boxed overload: a Double argument is unboxed into the primitive field, so null
             * throws NullPointerException.
             */
            public void setDistanceCost(Double distanceCost) {
                this.distanceCost = distanceCost;
            }

            public void setPayable(String payable) {
                this.payable = payable;
            }

            public void setTimeFee(double timeFee) {
                this.timeFee = timeFee;
            }

            /**
             * Primitive overload of setStartCost: a double literal resolves here, and a Double
             * object resolves to the boxed version above.
             */
            public void setStartCost(double startCost) {
                this.startCost = startCost;
            }

            /**
             * otherFee is a double in this class, so fractional values are kept as given.
             */
            public void setOtherFee(double otherFee) {
                this.otherFee = otherFee;
            }

            public void setTotalCost(String totalCost) {
                this.totalCost = totalCost;
            }

            /**
             * Returns the friend field declared below the accessors; it is null until setFriend
             * runs.
             */
            public PushOrderFriend getFriend() {
                return friend;
            }

            public void setFriend(PushOrderFriend friend) {
                this.friend = friend;
            }

            private PushOrderFriend friend;

            /**
             * track is a String stored and returned without parsing.
             */
            private String track;

            public String getTrack() {
                return track;
            }

            public void setTrack(String track) {
                this.track = track;
            }
        }
    }
}
