/*
 * Models a routine calendar event. dtstart and dtend map onto dateStart and dateEnd, and routine
 * maps onto routineType. order and id are boxed so an unset value stays null, and their getters
 * turn that null into 0.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class RoutineEvent {

    @SerializedName("dtstart")
    private String dateStart;

    @SerializedName("dtend")
    private String dateEnd;

    @SerializedName("updated_at")
    private String updatedAt;

    private String frequency;

    private String until;

    private String subject;

    private String description;

    @SerializedName("routine")
    private String routineType;

    private Long order;

    private Integer id;

    public RoutineEvent(String subject, String description, String dateStart, String dateEnd, String frequency, String until, String routineType){
        this.dateEnd = dateEnd;
        this.subject = subject;
        this.description = description;
        this.dateStart = dateStart;
        this.frequency = frequency;
        this.until = until;
        this.routineType = routineType;
    }

    /**
     * Builds an event that carries only an order value, leaving every other field null.
     */
    public RoutineEvent(Long order){
        this.order = order;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Unboxes id, giving 0 when it is null, for example for any event built by either constructor
     * here.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    /**
     * Gives 0L when order is null, for example for an event made with the seven-argument
     * constructor.
     */
    public Long getOrder() {
        return order == null ? 0L : order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }
}
