/*
 * Holds the four strings of a feedback submission, which ApiUtils.feedBack turns into the JSON
 * request body with Gson.
 */
package com.sm.guardparent.api;

/*
* 意见反馈参数
* */
public class FeedBackRequest {

  /**
   * Gson writes each field under its exact name, so these capitalised names are the JSON keys the
   * feedback endpoint receives; renaming them changes the request.
   */
  private String FeedbackContent; /* 反馈内容*/
  private String FeedbackContact; /* 联系方式*/
  private String FeedbackAppName; /* APP名称*/
  private String FeedbackAppVName; /* APP版本*/

  /**
   * Argument order is content, contact, app name, app version, which differs from the parameter
   * order of ApiUtils.feedBack; the setters allow any field to be replaced before serialisation.
   */
  public FeedBackRequest(String feedbackContent, String feedbackContact, String feedbackAppName, String feedbackAppVName) {
    FeedbackContent = feedbackContent;
    FeedbackContact = feedbackContact;
    FeedbackAppName = feedbackAppName;
    FeedbackAppVName = feedbackAppVName;
  }

  public String getFeedbackContent() {
    return FeedbackContent;
  }

  public void setFeedbackContent(String feedbackContent) {
    FeedbackContent = feedbackContent;
  }

  public String getFeedbackContact() {
    return FeedbackContact;
  }

  public void setFeedbackContact(String feedbackContact) {
    FeedbackContact = feedbackContact;
  }

  public String getFeedbackAppName() {
    return FeedbackAppName;
  }

  public void setFeedbackAppName(String feedbackAppName) {
    FeedbackAppName = feedbackAppName;
  }

  public String getFeedbackAppVName() {
    return FeedbackAppVName;
  }

  public void setFeedbackAppVName(String feedbackAppVName) {
    FeedbackAppVName = feedbackAppVName;
  }

  @Override
  public String toString() {
    return "FeedBackRequest{" +
        "FeedbackContent='" + FeedbackContent + '\'' +
        ", FeedbackContact='" + FeedbackContact + '\'' +
        ", FeedbackAppName='" + FeedbackAppName + '\'' +
        ", FeedbackAppVName='" + FeedbackAppVName + '\'' +
        '}';
  }
}
