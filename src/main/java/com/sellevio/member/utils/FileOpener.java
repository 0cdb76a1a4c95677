package com.sellevio.member.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileOpener {
   public static void openFile(Context context,File file, Uri uri) {
	   
	        String fileEnding = "";
	        int lastDot = file.toString().lastIndexOf('.');
	        if (lastDot > 0) {
	            fileEnding = file.toString().substring(lastDot);
	        }
	        
	        Logger.log("Uri:", uri.getPath()); 
	        // Rebuild the uri as a file:// uri
	        uri = Uri.parse("file://"+uri.getPath()); 
	        Logger.log("Urihacked: ", uri.getPath()); 
	        Logger.log("mimetype", fileEnding);
		   
	        Intent viewFile = new Intent(Intent.ACTION_VIEW);
	        Logger.log("mimetype", fileEnding);
			if (fileEnding.equals(".doc") || fileEnding.equals(".docx"))  {
	            // Word document 
	            viewFile.setDataAndType(uri, "application/msword");
	      }
	      else if(fileEnding.equals(".pdf"))   {
	            // PDF file
	          viewFile.setDataAndType(uri, "application/pdf"); 
	      }
	      else if(fileEnding.equals(".ppt")|| fileEnding.equals(".pptx")){
	            // Powerpoint file
	    	  viewFile.setDataAndType(uri, "application/vnd.ms-powerpoint");
	      }
	      else if(fileEnding.equals(".xls") || fileEnding.equals(".xlsx")){
	            // Excel file
	    	  viewFile.setDataAndType(uri, "application/vnd.ms-excel");
	      }
	      else if(fileEnding.equals(".zip") || fileEnding.equals(".rar")){
	            // ZIP or RAR archive
	    	  viewFile.setDataAndType(uri, fileEnding.equals(".zip") ? "application/zip" : "application/x-rar-compressed");
	      }
	      else if(fileEnding.equals(".rtf")){
	            // RTF file
	    	  viewFile.setDataAndType(uri, "application/rtf");
	      }
	      else if(fileEnding.equals(".wav") || fileEnding.equals(".mp3")){
	            // WAV or MP3 audio file
	    	  viewFile.setDataAndType(uri, "audio/x-wav");
	      }
	      else if(fileEnding.equals(".gif")){
	            // GIF file
	    	  viewFile.setDataAndType(uri, "image/gif");
	      }
	      else if(fileEnding.equals(".jpg") || fileEnding.equals(".jpeg") || fileEnding.equals(".png")){
	            // JPG or PNG image
	    	  viewFile.setDataAndType(uri, fileEnding.equals(".png") ? "image/png" : "image/jpeg");
	      }
	      else if(fileEnding.equals(".txt")){
	            // Text file
	    	  viewFile.setDataAndType(uri, "text/plain"); 
	      }
	      else if(fileEnding.equals(".3gp") || fileEnding.equals(".mpg") ||
	              fileEnding.equals(".mpeg") || fileEnding.equals(".mpe") || fileEnding.equals(".mp4") || fileEnding.equals(".avi")){
	            // Video files
	    	  viewFile.setDataAndType(uri, "video/*"); 
	      }
	       else {
	           // Unknown type, let the system pick a handler
	    	   viewFile.setDataAndType(uri, "*/*"); 
	       }
	        // NEW_TASK lets a non-Activity context start the viewer; if no app handles the type,
	        // startActivity throws ActivityNotFoundException, which this method does not catch.
	        viewFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(viewFile);
			
	    }
 	
}
