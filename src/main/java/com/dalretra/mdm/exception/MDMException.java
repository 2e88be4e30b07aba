/*
 * Unchecked exception that keeps its own message field and returns it from getMessage.
 */
package com.dalretra.mdm.exception;

public class MDMException extends RuntimeException {
  private static final long serialVersionUID = 1L;
  private String message;

  public MDMException(String message) {
    this.message = message;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
