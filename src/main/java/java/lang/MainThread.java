package java.lang;

/**
 * This class is responsible for launching the main()
 * method when the program starts. It calls the invokeMainThread()
 * method which will launch the main() method.
 */
class MainThread extends Thread 
{
    public void  run() 
    {
      // The thread body only delegates to Thread.invokeMainThread, which starts main().
      Thread.invokeMainThread();
    }
    
}
