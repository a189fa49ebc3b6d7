package com.fenreren.vm.support.util;

/**
 * Class used to store big fixed integers.<br>
 * The bigger is the BigInt, the bigger is the maximum storable integer. <br>
 * But it will be ineffective to store small integers in a bigger BigInt.
 * It is recommended to choose the wisest size for your use. Use the consructor to 
 * change it.<br>
 * Each block of the integer stores 18 decimal digits.
 */
public class BigInt  {
  
    /**
     * Default maximum size (number of blocks).
     */
    static final int defaultMaxSize = 10 ;
    /**
     * a constant to set 10^18 to a long.
     */
    static final long tenExpEighteen = 1_000_000_000_000_000_000L ;
    /**
     * a constant to set 10^17 to a long.
     */
    static final long tenExpSeventeen = 100_000_000_000_000_000L ;
          
    /**
     * the number of blocks of this <b>BigInt</b>. 
     */
    int maxSize ;
    /**
     * the array that stores every fixed integer which composes this <b>BigInt</b>.   
     */
    long[] value ;
    /**
     * the index of the most significant used block.<br>
     * It is used in the case of overflow, to know how many numbers we are able to represent.
     * @see #getMaxNbDigits() 
     */
    public int lastFilled ;
    
    /**
     * Constructs with the default {@link #maxSize}
     * @param  val blocks of value which composes the integer
     */
    public BigInt(long[] val) {
        // Blocks are stored most significant first: value[maxSize-1] holds the lowest 18 digits,
        // value[lastFilled] is the highest used block, and every block stays in [0, 10^18). val is
        // right-aligned, so a val longer than maxSize makes arraycopy throw.
        maxSize = defaultMaxSize;
        value = new long[maxSize] ;
        System.arraycopy(val,0,value,maxSize-val.length,val.length);
        lastFilled = maxSize-val.length ;
    }
    
    /**
     * Constructs with an arbitrary {@link #maxSize}.
     * @param capacity the maximum size wanted for this BigInt
     * @param  val value of the block table which composes the integer
     */
    public BigInt(int capacity,long[] val) {
        maxSize = capacity;
        value = new long[maxSize] ;
        System.arraycopy(val,0,value,maxSize-val.length,val.length);
        lastFilled = maxSize-val.length ;
    }

    /**
     * Constructs with the default {@link #maxSize}
     * @param  value the integer to write
     */
    public BigInt(int value) {
        maxSize = defaultMaxSize;
        // The whole value goes into the lowest block. The block rule the other methods rely on
        // holds only while value is in [0, 10^18).
        lastFilled = maxSize - 1 ;
        this.value = new long[maxSize] ;
        this.value[maxSize-1] = value;
    }
    
    /**
     * Constructs with an arbitrary {@link #maxSize}
     * @param capacity the maximum size wanted for this BigInt
     * @param  value the integer to write
     */
    public BigInt(int capacity,int value) {
        maxSize = capacity;
        lastFilled = maxSize - 1 ;
        this.value = new long[maxSize] ;
        this.value[maxSize-1] = value;
    }
    
    /**
     * Constructs with the default {@link #maxSize}
     * @param  value the integer to write
     */
    public BigInt(long value) {
        maxSize = defaultMaxSize;
        lastFilled = maxSize - 1 ;
        this.value = new long[maxSize] ;
        this.value[maxSize-1] = value;
    }
    
    /**
     * Constructs with an arbitrary {@link #maxSize}
     * @param capacity the maximum size wanted for this BigInt
     * @param  value the integer to write
     */
    public BigInt(int capacity,long value) {
        maxSize = capacity;
        lastFilled = maxSize - 1 ;
        this.value = new long[maxSize] ;
        this.value[maxSize-1] = value;
    }	       
        
    /**
     * Multiplies this integer by (x^y).
     * @param x the integer to multiply by
     * @param y the number of times to multiply by x
     * @exception BigIntOverFlowException if we need to go farer up but there is no block anymore (yes = exception). 
     */
    public void multiplyByXExpY(long x, long y)throws BigIntOverFlowException,BigIntInternalOverFlowException {
        // Blocks are processed from the most significant used one down to the lowest. A carry
        // added to block j-1 therefore lands in a block already multiplied in this pass and is not
        // multiplied again. Example with x = 2: a block of 6*10^17 becomes 1.2*10^18, keeping
        // 2*10^17 and carrying 1 upward.
        long[] localVal = value ;
        int localLastFilled = lastFilled ;
        
        for(int i=0;i<y;++i) {
            for(int j=localLastFilled;j<maxSize;++j) {
                long res = localVal[j]*x ;
                // A negative product means block*x wrapped past Long.MAX_VALUE. With blocks below
                // 10^18, this cannot happen for x up to 9.
                if(res < 0) {
                    throw new BigIntInternalOverFlowException("BigInt::multiplyByTwo(): Error internal overflow");
                }
                else if(res >= tenExpEighteen) {
                    // we have to put the first digit of this one [18..36] at the upper level [0..18]
                    if(j == 0) {
                        // oh well, we can store every value between block j-1 and 0, now we overflow.
                        throw new BigIntOverFlowException("BigInt::multiplyByTwo(): Error, the BigInt is full!");
                    }
                    // else, if some blocks are free uppon
                    localVal[j-1] += res/tenExpEighteen;
                    localVal[j] = res%tenExpEighteen;
                    // A block already multiplied can reach 10^18 with the carry (x = 3 makes
                    // 999999999999999999 from 333333333333333333), so the carry goes on up.
                    for(int k=j-1; localVal[k] >= tenExpEighteen; --k) {
                        if(k == 0) {
                            throw new BigIntOverFlowException("BigInt::multiplyByTwo(): Error, the BigInt is full!");
                        }
                        localVal[k] -= tenExpEighteen;
                        ++localVal[k-1];
                        if(k == localLastFilled) {
                            localLastFilled--;
                        }
                    }
                    // add the first digit of res to the upper level.
                    if(j == localLastFilled){
                        // remove one level.
                        localLastFilled--;
                    }
                }
                else {
                    localVal[j] = res ;
                }
            }
        }
        
        lastFilled = localLastFilled ;
    }


    /** 
     * @return <b>true</b> if every used block of this BigInt is zero, <b>false</b> in the other case.
     */
    public boolean isZero() {
        int localLastFilled = lastFilled ;
        long[] localVal = value ;
        // Blocks above lastFilled are not examined.
        for(int i=maxSize-1;i>=localLastFilled ;--i) {
            if(localVal[i] != 0) {
                return false;
            }
        }
        return true ;
    }

    /**    
     * @return the last decimal digit of this number (1, 2, 3, 4, 5, 6, 7, 8, 9 or 0).
     */
    public long getValModuloTen() {
        // 10^18 is a multiple of 10, so the lowest block alone gives the last decimal digit.
        return value[maxSize-1] % 10 ;
    }
            
    /** 
     * Divides this BigInt by ten
     * @return the modulo by ten.
     */
    public long divideByTen() {
        long[] localVal = value ;
        int localLastFilled = lastFilled ;
        // Division runs from the lowest block up. Each block is divided before it receives the
        // digit falling from the block above, worth remainder*10^17. Example: blocks [3|0], which
        // is 3*10^18, become [0|3*10^17].
        long modulo = localVal[maxSize-1] % 10 ;
        localVal[maxSize-1] = localVal[maxSize-1] / 10 ;
        for(int i=maxSize-2; i>= localLastFilled ;--i) {
            localVal[i+1] += (localVal[i] % 10) * tenExpSeventeen ;
            localVal[i] /= 10 ;
        }
        // Dividing by ten can empty at most the top block, so lastFilled moves by at most one. The
        // lowest block stays the top one even when it becomes zero.
        if(localLastFilled < maxSize-1 && localVal[localLastFilled] == 0) {
            ++localLastFilled ;
        }
        lastFilled = localLastFilled ;
        return modulo ;
    }    

    /**
     * Adds a reasonnably small integer to the current.
     * set the correct digits if we have only a little more than a java integer.
     * @param val the value to add
     * @exception BigIntInternalOverFlowException if we have not more than a java integer.
     */
    public void add(int val)throws BigIntInternalOverFlowException {
        long[] localVal = value ;
        int localLastFilled = lastFilled ;

        // At most one carry leaves the lowest block, so val must be small next to 10^18. A carry
        // needs maxSize of at least 2.
        localVal[maxSize-1] += val ;
        if(localVal[maxSize-1] >= tenExpEighteen) {
            localVal[maxSize-1] -= tenExpEighteen ;
            int i = maxSize-2 ;
            // A block of nines becomes zero and passes the carry on up, as sub passes its borrow.
            while(++localVal[i] == tenExpEighteen) {
                localVal[i--] = 0 ;
            }
            if(localLastFilled > i ) {
                lastFilled = i ;
            }
        }
        else if(localVal[maxSize-1] < 0 ) {
            // A negative val that takes the lowest block below zero is refused rather than
            // borrowed.
            throw new BigIntInternalOverFlowException("");
        }
    }
	
    /**
     * Substracts an integer to the current.
     * Briefly, this routine borrows from the upper blocks as needed to substract <i>val</i> to the current.<br>
     * @param val the value to substract
     * @exception BigIntOverFlowException if the result would be negative.
     */
    public void sub(int val) throws BigIntInternalOverFlowException,BigIntOverFlowException {
        long[] localVal = value ;
        // Example: blocks [1|5] minus 7 give rest = 2. The low block becomes 10^18-2 and the block
        // above drops to 0.
        if(localVal[maxSize-1] < val) {
            // we have to borrow a * 10^18 power ;
            // remove the difference:
            long rest = val - localVal[maxSize-1] ;
            // then add the rest to the current one seen as a power of 10^18
            localVal[maxSize-1] = tenExpEighteen - rest;
            // remove 1 at the next level
            int i=maxSize-2 ;
            try {
                // If every block above is zero, i reaches -1 and the index exception is caught
                // below. The blocks already changed stay changed.
                while(localVal[i] == 0) {					
                    // an empty block becomes 10^18-1 and the borrow goes one level up
                    localVal[i] = tenExpEighteen-1 ;
                    --i ;
                }
                --localVal[i] ;
            } catch(ArrayIndexOutOfBoundsException e) {
                // no block left to borrow from: the result would be negative
                throw new BigIntOverFlowException("Substraction made a negative integer");
            }
        }
        else {
            localVal[maxSize-1] -= val ;
        }
    }

    /**
     * Removes trailing zeros and returns how many zeros were removed.
     * @return the number of zeros removed.
     */
    public int removeTrailingZeros() {
        int nbZeros = 0 ;
        // This zero check matters: 0 % 10 is 0 and dividing zero by ten leaves zero, so the loop
        // would never end.
        if(!isZero()) {
            long[] localVal = value ;
            while(localVal[maxSize-1] % 10 == 0) {
                ++nbZeros ;
                divideByTen();
            }
        }
        return nbZeros ;
    }

    /**
     * Removes trailing zeros (but does not remove more than 'atMost' zeros).
     * @param atMost the maximum number of zeros to remove.
     * @return <b>atMost</b> minus the number of zeros removed.
     */
    public int removeTrailingZeros(int atMost) {
        if(!isZero()) {
            long[] localVal = value ;
            // The return value is the unused budget, not the count removed. Value 1200 with atMost
            // 5 returns 3.
            while(localVal[maxSize-1] % 10 == 0 && atMost > 0) {
                divideByTen();
                --atMost ;
            }
        }
        return atMost ;
    }

    /**
     * @return a representation of object as a string. Caution : the first block is not padded with zeros. It lets you see which blocks are used.
     */
    @Override
    public String toString() {
        // The top block is unpadded and every lower block is left-padded to 18 digits, each block
        // closed by a '|' mark.
        StringBuilder sb = new StringBuilder("|").append(String.valueOf(value[lastFilled])).append('|');
        int i=lastFilled+1;
        for(; i<maxSize ; ++i) {
            String s = String.valueOf(value[i]) ;
            // pad the block with zeros
            for(int j=0;j<18-s.length();++j) {
                sb.append('0');
            }
            sb.append(s).append('|');
        }
        return sb.toString() ;
    }

    /**
     * @return the maximum of digits which are valid in this instance.
     */
    public int getMaxNbDigits() {
        // Example: maxSize 10 and lastFilled 8 give 36.
        return 18*(maxSize-lastFilled);
    }
    
    /**
     * Fills a string with the content of this <b>BigInt</b>.
     * @param str the <b>String</b> on which this <b>BigInt</b> has to be written.
     * @param position the last character not filled of the <b>String</b>.
     * @return the last character not filled of the <b>String</b> after writing this integer.
     */
    public int fillWithValue(char[] str, int position) {
        return fillWithValueWithoutLast(0,str,position) ;
    }
    
    /**
     * Fills a string with the content of this <b>BigInt</b> without the <b>nbRemove</b> last digits (divide by 10^nbRemove).
     * @param nbRemove the number of digits to remove (put to 0 if you don't want to remove them)
     * @param str the <b>String</b> on which this <b>BigInt</b> has to be written.
     * @param destPosition the last character not filled of the <b>String</b>.
     * @return the last character not filled of the <b>String</b> after writing this integer.
     */
    public int fillWithValueWithoutLast(int nbRemove, char[] str, int destPosition){
        int localLastFilled = lastFilled ;
        // A copy is divided down, so this BigInt keeps its value.
        long[] valueCopy = new long[maxSize] ;
        // work on a copy of the blocks
        System.arraycopy(value,0,valueCopy,0,maxSize);
        
        // remove nbRemove last digits
        int lastBlock = maxSize-1-(nbRemove/18);
        // Whole blocks of removed digits are skipped through lastBlock, and the remaining nbRemove
        // % 18 digits are divided out of lastBlock. Example: nbRemove 20 gives lastBlock =
        // maxSize-2, divided by 100, which then pads to 16 digits.
        int nbRemoveBlock = nbRemove%18;
        for(int i=nbRemoveBlock;i>0;--i){
            valueCopy[lastBlock] /= 10 ;
        }
        
        // Digits are written right to left from destPosition downward. Every block below the top
        // is padded to its full width, so interior zeros are kept.
        for(int curBlock = lastBlock;curBlock > localLastFilled; --curBlock) {
            int nbDigits = 18-nbRemoveBlock;
            while(valueCopy[curBlock] != 0) {
                str[destPosition] = (char) ((valueCopy[curBlock] % 10) + '0');
                --destPosition;
                --nbDigits;
                valueCopy[curBlock] /= 10 ;
            }
            // pad the block with zeros
            while(nbDigits>0){
                str[destPosition] = '0';
                --destPosition;
                --nbDigits;
            }
            nbRemoveBlock = 0;
        }
        // When every used block was removed, nothing is written and destPosition comes back
        // unchanged. A top block of zero also writes nothing.
        if(lastBlock >= localLastFilled) {
            // write the most significant block without padding
            while(valueCopy[localLastFilled] != 0) {
                str[destPosition] = (char) ((valueCopy[localLastFilled] % 10) + '0');
                --destPosition;
                valueCopy[localLastFilled] /= 10 ;
            }
        }
        return destPosition;
    }

    /**
     * Fills a string with the <b>nbDigits</b> last digits of this <b>BigInt</b>, surrounding with '0' if needed.
     * @param nbDigits the number of digits to fill
     * @param str the <b>String</b> on which this <b>BigInt</b> has to be written
     * @param destDigits the last character not filled of the <b>String</b>.
     * @exception ArrayIndexOutOfBoundsException should never happen.
     */
    public void fillWithLast(int nbDigits,char[] str,int destDigits) throws ArrayIndexOutOfBoundsException {
        // At most nbDigits digits are written right to left from destDigits, lowest block first,
        // with each lower block padded to 18 digits.
        int localLastFilled = lastFilled ;
        long[] valueCopy = new long[maxSize] ;
        // work on a copy of the blocks
        System.arraycopy(value,0,valueCopy,0,maxSize);
        
        // write the lower blocks first
        for(int curBlock = maxSize-1; nbDigits>0 && curBlock > localLastFilled; --curBlock) {
            // fill if we need to.
            int n = 18;
            while(nbDigits>0 && valueCopy[curBlock] != 0) {
                // don't need to test [n == 0], because if it is the case, it will be smarter to skip it (else, we won't have a multiple of 10^18
                str[destDigits] = (char) ((valueCopy[curBlock] % 10) + '0');
                --destDigits;
                --n;
                --nbDigits;
                valueCopy[curBlock] /= 10 ;
            }
            // pad the block with zeros
            while(nbDigits>0 && n>0){
                str[destDigits] = '0';
                --destDigits;
                --n;
                --nbDigits;
            }
        }
        // there is now one block, so fill the last digits
        // (we are sure that all trailing 0 are fill in the above algorithm)
        while(nbDigits>0 && valueCopy[localLastFilled] != 0) {
            str[destDigits] = (char) ((valueCopy[localLastFilled] % 10) + '0');
            --destDigits;
            --nbDigits;
            valueCopy[localLastFilled] /= 10 ;
        }
        try {
            // Every position from destDigits down to index 0 becomes '0', so the whole prefix of
            // str is overwritten, not only nbDigits places.
            while(destDigits >= 0){
                str[destDigits--] = '0';
            }
        }catch(ArrayIndexOutOfBoundsException e){
            // position outside of the array: nothing more to fill
        }
    }
}
