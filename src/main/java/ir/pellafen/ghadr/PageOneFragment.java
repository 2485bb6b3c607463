/*
 * Builds a home page of four image tiles and an optional advert banner. Each tile's click swaps
 * the fragment in frame_container, using a slide-in-from-right animation. It then calls
 * MainActivity.pushBackStack(0) and clears MainActivity.fromRight. Both text tiles use TextsList
 * and choose its content through its static textSources and pageTitle fields. The banner shows a
 * random Adv image, taken from a local file when one exists or downloaded otherwise, and a click
 * opens that advert's link.
 */
package ir.pellafen.ghadr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.pellafen.ghadr.data.Adv;
import ir.pellafen.ghadr.data.TextRepos;
import ir.pellafen.ghadr.moduli.HomeFragment;
import ir.pellafen.ghadr.moduli.NoheList;
import ir.pellafen.ghadr.settings.Settings;
import ir.pellafen.ghadr.utils.ImageDownloader;

import java.io.File;

public class PageOneFragment extends Fragment {
        
        /**
         * The framework re-creates fragments through a public no-argument constructor, so this
         * must stay.
         */
        public PageOneFragment(){}
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        	
                View rootView = inflater.inflate(R.layout.cragment_pageone, container, false);
                // Fetched once and made final so that every click listener below can use the same
                // manager.
                final FragmentManager fragmentManager=getFragmentManager();
                
                ImageView moludi=(ImageView)rootView.findViewById(R.id.moludi);
                moludi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 HomeFragment home = new HomeFragment();
							
					        // Insert the fragment by replacing any existing fragment
					 
					        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_container, home).commit();
					        // Every tile's click runs these same two steps after committing its
					        // transaction.
					        MainActivity.pushBackStack(0);
					        MainActivity.fromRight=false;
		                
					}
				});
                 ImageView sokhanrani=(ImageView)rootView.findViewById(R.id.sokhanrani);
                 sokhanrani.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NoheList noheListFrag = new NoheList();
						// The clicked tile's own view id is handed to the list fragment before it
						// is shown.
						noheListFrag.setMadah(R.id.sokhanrani);
				        // Insert the fragment by replacing any existing fragment
				 
				        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_container, noheListFrag).commit();
		                MainActivity.pushBackStack(0);
		                MainActivity.fromRight=false;
					}
				});
                 
                 
                 ImageView ziarat=(ImageView)rootView.findViewById(R.id.ziarat);
                 ziarat.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						TextsList ziarat=new TextsList();
 						fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_container, ziarat).commit();
 		                // commit() only schedules the transaction, so these static fields are
 		                // still set before the new fragment's view is built. They are shared by
 		                // all TextsList instances, so whichever tile was clicked last decides the
 		                // content.
 		                TextsList.textSources=TextRepos.getDoa();
 		                TextsList.pageTitle="زیارات و ادعیه";
 		               MainActivity.pushBackStack(0);
 		               MainActivity.fromRight=false;
 					}
 				});
                 ImageView fazilat=(ImageView)rootView.findViewById(R.id.fazilat);
                 fazilat.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						TextsList fazilat=new TextsList();
 						fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_container, fazilat).commit();
 		                TextsList.textSources=TextRepos.getFazilat();
 		                TextsList.pageTitle="فضیلت های ماه";
 		               MainActivity.pushBackStack(0);
 		               MainActivity.fromRight=false;
 					}
 				});
                 
                 
                 final ImageView gotor=(ImageView) rootView.findViewById(R.id.gotoringtone);
                 // With no stored adverts, gotor keeps its layout image and gets no click
                 // listener.
                 if(Settings.getAdvs(getActivity()).size()!=0){
                 final Adv adv= Adv.getRandomAdv(getActivity());
                 // The cache file is named by the part of img_url after its last slash. For
                 // example, "x/y/b.png" gives savePlace + "adv/b.png". With no slash, lastIndexOf
                 // gives -1, so the whole URL is used as the name.
                 String path=Settings.getSavePlace()+"adv/"+adv.img_url.substring(adv.img_url.lastIndexOf("/")+1,adv.img_url.length());
                 File file=new File(path);
                 if(file.exists()){
                 	Bitmap bmp=BitmapFactory.decodeFile(path);
                 	gotor.setImageBitmap(bmp);
                 }else{
                 // When no cached file exists, ImageDownloader fetches img_url and is given the
                 // ImageView it should fill.
                 new ImageDownloader(gotor) .execute(adv.img_url);
                 }
                 
                 gotor.setOnClickListener(new View.OnClickListener() {

                         @Override
                         public void onClick(View v) {
                                 // adv is captured as final, so the link opened belongs to the
                                 // same advert whose image is shown.
                                 getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(adv.link)));
                         }
                 });
                 }
                 
                 
                 return rootView;
        }
        
}
