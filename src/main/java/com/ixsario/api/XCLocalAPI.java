/*
 * Reshapes server lists for the UI. Software items are dealt round-robin into a fixed number of
 * columns. Top-level categories are laid out as pages of eight grid slots, and each page is
 * returned as one JSON string. The category conversion edits the caller's list in place, then
 * walks it once, collecting per-slot JSON until a page fills or the list ends.
 */
package com.ixsario.api;

import android.util.Log;

import com.ixsario.api.pojo.inner.XCCategory;
import com.ixsario.api.pojo.inner.XCSoftwareItem;

import java.util.ArrayList;
import java.util.List;

public class XCLocalAPI {

    /**
     * 将应用列表转换为推荐数据
     * @param parentList
     * @param listCount
     * @return 当前推荐队列
     */
    public static List<List<XCSoftwareItem>> softwareListToRecommendLists(List<XCSoftwareItem> parentList, int listCount) {
    	//拆分List为一列一列
     List[] lists = new List[listCount];
     // A negative listCount fails the array allocation. A zero listCount makes the modulo below
     // throw ArithmeticException as soon as parentList has an item.
     for (int i = 0; i < listCount; i++)
    	 lists[i] = new ArrayList();
     for (int i = 0; i < parentList.size(); i++) {
    	 // Item i goes to column i % listCount. With five items and listCount 2, column 0 gets
    	 // items 0, 2, 4 and column 1 gets 1, 3, and each column keeps the input order.
    	 int idx = i % listCount;
    	 lists[idx].add(parentList.get(i));
     }
     
     // 填充进List
     List<List<XCSoftwareItem>> ret = new ArrayList<List<XCSoftwareItem>>();
     // Columns come back in index order, including empty ones when listCount exceeds the item
     // count.
     for (int i = 0; i < listCount; i++) {
    	 ret.add(lists[i]);
     }
     
     return ret;
    }
    
    
    /**
     * 將從服務器獲得的一級菜單數據轉換為UI的顯示界面要求的格式
     * @param parentList
     * @param allString
     * @param searchString
     * @return
     */
    public static List<String> categoryListToJsonList(List<XCCategory> parentList,
    		String allString,
    		String searchString) {
    	
    	// Every element is dereferenced here, so the input must not hold null entries.
    	Log.e("categoryListToJsonList111111", "parentList size befor"+parentList.size());
    	for(int i=0;i<parentList.size();i++){
    		Log.e("categoryListToJsonList111111", "parentList.get(i)-------------"+parentList.get(i));
    		Log.e("categoryListToJsonList111111", "parentList.get(i)-------------"+parentList.get(i).name);
    		
    	}
    	
        String json = "";
        List<String> strs = new ArrayList<String>();
        int TYPENUMS = 0;
        
        // 增加分类全部
        XCCategory category = new XCCategory();
        category.name = allString;
        parentList.add(0, category);
        
        int t = -2;
        int b = -2;
        
        // add(4, ...) needs at least four elements after the insert at 0, so the input must hold
        // three or more categories or an IndexOutOfBoundsException is thrown. The two nulls take
        // page-one slots 4 and 5, which the loop skips, and this pushes the following categories
        // to slots 6 and 7 and beyond.
        parentList.add(4, null);
        
        parentList.add(5, null);
        
        int aa = parentList.size();
        
        XCCategory category1 = new XCCategory();
        category1.name = searchString;
        parentList.add(aa, category1);

        Log.e("categoryListToJsonList111111", "parentList size after"+parentList.size());
        
        for (int i=0; i<parentList.size(); i++) {
        	Log.e("categoryListToJsonList111111", "i-------------"+i);
        	Log.e("categoryListToJsonList111111", "parentList.get(i)-------------"+parentList.get(i));
        	
            // Placeholders produce no slot and never trigger a page flush, because the flush check
            // comes after this skip.
            if(i == 4 || i == 5)
            	continue;
        	
        	// For example, i = 9 gives page 2, slot 1 and id 2001.
        	int page = i / 8 + 1; 

        	int designationIndex = i % 8;
            
            XCCategory item = parentList.get(i);
            // After page one, right is the id of the previous slot in the same row, or -1 for
            // slots 0 and 4. Slots 4 to 7 also get below set to the id four slots earlier, so i =
            // 13 (page 2, slot 5) gives right 2004 and below 2001. Page one uses fixed links
            // instead; for example, slot 7 gets right 1003 and below 1006.
            switch (designationIndex) {
            case 0:
            	b = -1;
            	if(page == 1){
                	t = -1;
                }else{
                	if(designationIndex%4 == 0){
                		t = -1;
                	}else{
                		t = page*1000+designationIndex-1;
                	}
                }
            	break;
            case 1:
            	b = -1;
                if(page == 1)
                	t = page*1000+designationIndex-1;
                else{
                	if(designationIndex%4 == 0){
                		t = -1;
                	}else{
                		t = page*1000+designationIndex-1;
                	}
                }
                break;
            case 2:
            	b = -1;
                if(page == 1){
                    t = page*1000+designationIndex-1;                	
                }else{
                	if(designationIndex%4 == 0){
                		t = -1;
                	}else{
                		t = page*1000+designationIndex-1;
                	}
                }
                break;
            case 3:
            	if(page == 1){
                    b = 1002;                	
                    t = 1001;                	
                }else{
                	if(designationIndex%4 == 0){
                		t = -1;
                	}else{
                		t = page*1000+designationIndex-1;
                	}
                	b = -1;
                }
                break;
            case 4:
            	if(page ==1){
            		
            	}else{
            		t = -1;
            		b = page*1000+designationIndex-4;
            	}
            	break;
            case 5:
            	if(page ==1){
            		
            	}else{
                	t = page*1000+designationIndex-1;
            		b = page*1000+designationIndex-4;
            	}
            	break;
            case 6:
            	if(page == 1){
                	b = -1;
                    t = 1002;                	
                }else{
                	t = page*1000+designationIndex-1;
                	b = page*1000+designationIndex-4;
                }
            	break;
            case 7:
            	if(page == 1){
                	b = 1006;
                    t = 1003;                	
                }else{
                	t = page*1000+designationIndex-1;
                	b = page*1000+designationIndex-4;
                }
            	break;
            default:
                break;
            }
            
            // Each slot becomes one JSON object followed by a comma. ysize is 2 only for page-one
            // slots 0 and 1. extra is a string that holds a second JSON object. A null picture or
            // name stays null after escapeNested, and String.format writes it as the text null.
            json += String.format("{\"id\":%d,\"below\":%d,\"right\":%d,\"xsize\":%d,\"ysize\":%d,\"index\":%d,\"extra\":\"{\\\"id\\\":%d,\\\"image\\\":\\\"%s\\\",\\\"text\\\":\\\"%s\\\"}\"},",
            		page*1000+designationIndex,
            		b,
            		t,
            		1,
            		page==1 && (designationIndex==0 || designationIndex==1) ? 2 : 1,
            		page*1000+designationIndex,
            		item.id, escapeNested(item.picture), escapeNested(item.name));
            
            // A page is emitted after slot 7 or after the last element, so a final partial page is
            // still output.
            if (i % 8 == 7 || i == parentList.size()-1) {
        		String pageTemplate = "";
            	if(page == 1){
            		
           		    TYPENUMS++;
                    // Page one has only six real slots because slots 4 and 5 are placeholders. A
                    // list of 8 or more elements gives count 6, and a 7-element list gives 7 - 2 =
                    // 5 (slots 0 to 3 and 6).
                    if(parentList.size()>7){
                    	pageTemplate = "{\"count\":6,\"data\":[";
                    }else{
                        pageTemplate = "{\"count\":"+(parentList.size()-2)+",\"data\":[";	
                    }

                }else if(page == 2){
                    // Later pages count the slots filled on that page, so a flush at i = 10 gives
                    // count 3 for ids 2000 to 2002.
                    pageTemplate = "{\"count\":"+(i % 8 + 1)+",\"data\":[";
                }
                else{
                	pageTemplate = "{\"count\":"+(i % 8 + 1)+",\"data\":[";
                }
        		
        		
        		pageTemplate += json;               
                pageTemplate += "]}";
                // json ends with a comma, so after appending "]}" the last three characters are
                // ",]}". Cutting them and re-adding "]}" drops that trailing comma.
                pageTemplate = pageTemplate.substring(0, pageTemplate.length()-3) + "]}";
                Log.e("pageText", "pageText---" + pageTemplate);
                strs.add(pageTemplate);
                json = "";
            }
        }
        return strs;
    }

    // Escapes a value for the inner JSON object and again for the outer JSON string holding it.
    private static String escapeNested(String s) {
        if (s == null)
            return null;
        return escapeJson(escapeJson(s));
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled in the same pass. a"b becomes a\"b, and escapeNested turns it into a\\\"b.
     */
    private static String escapeJson(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
