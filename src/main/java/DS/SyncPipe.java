/*
 * Runnable that copies one stream into another until the input ends, then flushes; any exception
 * is only printed.
 */
package DS;

import java.io.InputStream;
import java.io.OutputStream;

//将一个流的内容复制到另一个流
public class SyncPipe implements Runnable 
{
	private final InputStream is;
	private final OutputStream os;

	public SyncPipe(InputStream is, OutputStream os)
	{
		this.is = is;
		this.os = os;
	}

	public void run()
	{
		try
		{
			is.transferTo(os);
			os.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
