/*
 * Unchecked exception that carries only its code, in the message. Every caller in this document
 * catches it and reports status 110.
 */
package mm.purchasesdk;

/**
 * 请求无法完成（无网络、超时等），携带结果码。调用处不声明异常，故为非受检异常。
 */
public class PayException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PayException(int code) {
		super("pay request failed, code=" + code);
	}
}
